/*
 * Plain data holder for one home screen entry; the two-argument constructor leaves description
 * null, packageName null and isPackage false.
 */
package app.loader;

public class AppItem {
    public int id;
    public String name;
    public String packageName;
    public boolean isPackage;
    String description;

    public AppItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public AppItem(int id, String name, String description) {
        this(id, name);
        this.description = description;
    }
}
