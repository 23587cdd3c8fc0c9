/*
 * Declares an empty abstract base type that carries no state or behavior.
 */
package app.label.dao;

public abstract class LabelBase {
}
