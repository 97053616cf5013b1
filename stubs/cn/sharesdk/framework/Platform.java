// Stand-in for the share SDK (cn.sharesdk.framework), which no registry serves: the place a share
// went to.
package cn.sharesdk.framework;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
