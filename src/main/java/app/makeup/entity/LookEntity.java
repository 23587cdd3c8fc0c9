/*
 * Immutable record of a look: an integer id, a name and a JSON string. Its equals, hashCode and
 * toString are value-based over all three fields.
 */
package app.makeup.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LookEntity {
    public final int lookId;

    public final String lookJson;

    /**
     * Rejects a null name or lookJson; the id is a primitive and takes any int.
     */
    public LookEntity(int lookId, String name, String lookJson) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(lookJson, "lookJson");
        this.lookId = lookId;
        this.name = name;
        this.lookJson = lookJson;
    }

    // Kotlin default-argument constructor: bit 0 of the mask selects the default id 0
    public LookEntity(int lookId, String name, String lookJson, int mask, DefaultConstructorMarker marker) {
        // Other mask bits are ignored; for example mask 1 with lookId 7 builds an entity with id
        // 0.
        this((mask & 1) != 0 ? 0 : lookId, name, lookJson);
    }

    public final int getLookId() {
        return this.lookId;
    }

    public final String getLookJson() {
        return this.lookJson;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LookEntity)) {
            return false;
        }
        LookEntity lookEntity = (LookEntity) obj;
        // Fields are compared in the order id, name, lookJson, returning false at the first
        // difference.
        if (this.lookId != lookEntity.lookId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, lookEntity.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lookJson, lookEntity.lookJson)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines the same three fields as equals with multiplier 31, so equal entities hash
        // alike; int overflow simply wraps.
        return (((Integer.hashCode(this.lookId) * 31) + this.name.hashCode()) * 31) + this.lookJson.hashCode();
    }

    public String toString() {
        StringBuilder sb2 = new StringBuilder();
        sb2.append("LookEntity(id=");
        sb2.append(this.lookId);
        sb2.append(", name=");
        sb2.append(this.name);
        sb2.append(", lookJson=");
        sb2.append(this.lookJson);
        sb2.append(')');
        return sb2.toString();
    }

    public final String name;

}
