/*
 * Models three label kinds as subclasses that each carry a fixed integer code: Preset is 0, User
 * is 1 and MlKit is 2. Each subclass offers a shared INSTANCE but keeps a public constructor, so
 * its equals matches by class and any new instance still equals INSTANCE. LabelTypeMapper converts
 * between these codes and the types.
 */
package app.label.dao;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class LabelType {

    /**
     * This code is what LabelTypeMapper.fromLabelType returns, so it must stay distinct per
     * subclass for toLabelType to map it back.
     */
    public final int value;

    public static final class MlKit extends LabelType {

        public static final MlKit INSTANCE = new MlKit();

        public MlKit() {
            super(2, null);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return !(other instanceof MlKit) ? false : true;
        }

        public int hashCode() {
            return -1734268228;
        }

        public String toString() {
            return "MLKit";
        }
    }

    public static final class Preset extends LabelType {

        public static final Preset INSTANCE = new Preset();

        public Preset() {
            super(0, null);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return !(other instanceof Preset) ? false : true;
        }

        public int hashCode() {
            return -2100942438;
        }

        public String toString() {
            return "Preset";
        }
    }

    public static final class User extends LabelType {

        public static final User INSTANCE = new User();

        public User() {
            super(1, null);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return !(other instanceof User) ? false : true;
        }

        public int hashCode() {
            return 82879814;
        }

        public String toString() {
            return "User";
        }
    }

    public LabelType(int value) {
        this.value = value;
    }

    /**
     * The subclasses call this overload with a null marker, and it forwards only the value.
     */
    public LabelType(int value, DefaultConstructorMarker marker) {
        this(value);
    }

    public final int getValue() {
        return this.value;
    }
}
