package com.coder.hydf.testing;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDexFile;

/**
 * There is no dex file under Robolectric. ARouter's LogisticsCenter finds the route classes that
 * arouter-compiler generated (package com.alibaba.android.arouter.routes) by listing the app's dex files
 * with {@link DexFile#entries()}: this shadow lists them from the test classpath instead, so ARouter.init()
 * runs its own discovery code unchanged. Registered for all tests in robolectric.properties (shadows=).
 */
@Implements(DexFile.class)
public class ShadowDexFileFromClasspath extends ShadowDexFile {
  private static final String ROUTES = "com/alibaba/android/arouter/routes";

  @Implementation
  protected void __constructor__(String fileName) {}

  @Implementation
  protected Enumeration<String> entries() {
    Set<String> names = new TreeSet<>();
    try {
      Enumeration<URL> roots = ShadowDexFileFromClasspath.class.getClassLoader().getResources(ROUTES);
      while (roots.hasMoreElements()) {
        URL url = roots.nextElement();
        if ("file".equals(url.getProtocol())) {
          try (Stream<Path> files = Files.list(Paths.get(url.toURI()))) {
            files.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".class"))
                .forEach(n -> names.add(ROUTES.replace('/', '.') + "." + n.substring(0, n.length() - 6)));
          }
        } else if ("jar".equals(url.getProtocol())) {
          JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
          jar.stream().map(e -> e.getName())
              .filter(n -> n.startsWith(ROUTES + "/") && n.endsWith(".class") && n.indexOf('/', ROUTES.length() + 1) < 0)
              .forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.')));
        }
      }
    } catch (IOException | URISyntaxException e) {
      throw new IllegalStateException(e);
    }
    return Collections.enumeration(names);
  }

  @Implementation
  protected void close() {}
}
