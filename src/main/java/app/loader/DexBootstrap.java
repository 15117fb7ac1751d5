/*
 * Resolves a class by name through the loader that loaded DexBootstrap, running its static
 * initialisers.
 */
package app.loader;

public class DexBootstrap {
    // Loads one of the app's own classes with the app's class loader.
    public static Class<?> forName(String name) throws ClassNotFoundException {
        return Class.forName(name, true, DexBootstrap.class.getClassLoader());
    }
}
