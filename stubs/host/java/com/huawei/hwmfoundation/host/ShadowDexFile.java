/*
 * Stand-in for the host: a Robolectric shadow of dalvik.system.DexFile, registered in
 * src/test/resources/robolectric.properties for the tests and the example. The JVM has no dex
 * files, so entries() lists the classes really present on the running class path (folders and
 * jars) in their place.
 */
package com.huawei.hwmfoundation.host;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Lists class names as a dex file would, taken from the JVM class path.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    private static final String CLASS_SUFFIX = ".class";

    /**
     * On Android, entries lists only the classes of the dex file this DexFile was opened on. This
     * shadow ignores that file and returns every class on the whole JVM class path, library and
     * test classes included.
     */
    @Implementation
    protected Enumeration<String> entries() throws IOException {
        List<String> names = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File root = new File(entry);
            if (root.isDirectory()) {
                addFolder(root, "", names);
            } else if (root.isFile() && entry.endsWith(".jar")) {
                try (JarFile jar = new JarFile(root)) {
                    Enumeration<JarEntry> jarEntries = jar.entries();
                    while (jarEntries.hasMoreElements()) {
                        addName(jarEntries.nextElement().getName(), names);
                    }
                }
            }
        }
        return Collections.enumeration(names);
    }

    private static void addFolder(File folder, String prefix, List<String> names) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addFolder(file, prefix + file.getName() + "/", names);
            } else {
                addName(prefix + file.getName(), names);
            }
        }
    }

    private static void addName(String path, List<String> names) {
        if (path.endsWith(CLASS_SUFFIX) && !path.startsWith("META-INF/")) {
            names.add(path.substring(0, path.length() - CLASS_SUFFIX.length()).replace('/', '.'));
        }
    }
}
