package model;

/**
 * One choice of a settings list: its label and, for sizes, its value.
 */
public class OptionItem {
    public String title;
    public int value;
}
