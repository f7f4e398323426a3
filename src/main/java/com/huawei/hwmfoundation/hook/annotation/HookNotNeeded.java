/*
 * Runtime-retained marker placed on method parameters, which reflection can read when a method's
 * parameter annotations are inspected.
 */
package com.huawei.hwmfoundation.hook.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
/**无需hook处理的方法参数注解**/
@Inherited
public @interface HookNotNeeded {
}
