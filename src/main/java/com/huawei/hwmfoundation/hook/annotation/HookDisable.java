/*
 * Marks a method so that HookHandler forwards calls to it directly, with no start dispatch,
 * callback wrapping or Observable hooking.
 */
package com.huawei.hwmfoundation.hook.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
/**不进行HOOK的方法注解**/
@Inherited
public @interface HookDisable { }
