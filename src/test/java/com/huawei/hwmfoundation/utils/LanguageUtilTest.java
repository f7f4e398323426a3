/*
 * Checks how LanguageUtil picks the app language under Robolectric. With nothing saved, the
 * language follows the JVM default locale. Once a language has been saved, it wins over the
 * default, and onAttach then returns a context whose configuration uses it.
 */
package com.huawei.hwmfoundation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageUtilTest {
    /**
     * Captured when the test object is built, so tearDown can restore the JVM-wide default locale
     * that the test changes; otherwise later tests would run with Spanish as the default.
     */
    private final Locale original = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(original);
    }

    @Test
    public void savedLanguageIsAppliedElseSupportedSystemLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        // Before anything is saved, onAttach hands back the very application object it was given.
        assertSame(app, LanguageUtil.onAttach(app));
        Locale.setDefault(Locale.GERMANY);
        // A German default gives en while a French one gives fr, and Spanish keeps its region as
        // es-ES.
        assertEquals("en", LanguageUtil.getLanguage(app));
        Locale.setDefault(Locale.FRANCE);
        assertEquals("fr", LanguageUtil.getLanguage(app));
        Locale.setDefault(new Locale("es", "ES"));
        assertEquals("es-ES", LanguageUtil.getLanguage(app));

        LanguageUtil.saveLanguage("zh-CN", app);
        // An empty language does not overwrite the saved one, so zh-CN is still read back below.
        LanguageUtil.saveLanguage("", app);
        assertEquals("zh-CN", LanguageUtil.getLanguage(app));
        assertEquals(Locale.SIMPLIFIED_CHINESE, LanguageUtil.getSelectedLocale(app));
        Context localized = LanguageUtil.onAttach(app);
        assertEquals(Locale.SIMPLIFIED_CHINESE, localized.getResources().getConfiguration().getLocales().get(0));
    }
}
