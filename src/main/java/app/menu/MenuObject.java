/*
 * Holds one menu entry: its MenuType, display name, image URL and link, compared by value across
 * all four fields. equals compares the type by identity and the strings with Kotlin's null-safe
 * equality, and hashCode combines the same fields, so equal entries hash alike.
 */
package app.menu;

import kotlin.jvm.internal.Intrinsics;

public final class MenuObject {
    /**
     * Null for entries whose keyword matched no MenuType; those are driven by their link instead.
     */
    public final MenuType type;
    public final String name;
    public final String imageUrl;
    /**
     * buildMenuObjects passes null here for typed entries, and a non-null string, possibly "", for
     * untyped ones.
     */
    public final String link;

    public final String getName() {
        return this.name;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getLink() {
        return this.link;
    }

    public final MenuType getType() {
        return this.type;
    }

    public MenuObject(MenuType type, String menuName, String menuImageUrl, String link) {
        this.type = type;
        this.name = menuName;
        this.imageUrl = menuImageUrl;
        this.link = link;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MenuObject)) {
            return false;
        }
        MenuObject menuObject = (MenuObject) obj;
        if (this.type != menuObject.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, menuObject.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imageUrl, menuObject.imageUrl)) {
            return false;
        }
        return Intrinsics.areEqual(this.link, menuObject.link);
    }

    @Override
    public int hashCode() {
        MenuType type = this.type;
        // Uses the usual multiply-by-31 combination; type and link are null-guarded, but name and
        // imageUrl are hashed directly, so both must be non-null.
        int result = (((type == null ? 0 : type.hashCode()) * 31 + this.name.hashCode()) * 31 + this.imageUrl.hashCode()) * 31;
        String link = this.link;
        return result + (link != null ? link.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The labels in this text differ from the field names.
        return "MenuObject(menuType=" + this.type + ", menuName=" + this.name + ", menuImageUrl=" + this.imageUrl + ", menuLink=" + ((Object) this.link) + ')';
    }
}
