/*
 * Gives the card-button dialog views their ids under short static names, all read from the app's
 * resource class. These cover the title and message texts and three card views, each named
 * alongside a text id.
 */
package app.dialog;

/**
 * Views of the card-button dialogs (layout message_dialog_lock).
 */
public abstract class DialogViewIds {
    public static int titleText = hd.filter.camera.R.id.dialog_title_text;
    public static int messageText = hd.filter.camera.R.id.dialog_message_text;
    public static int firstCard = hd.filter.camera.R.id.dialog_first_card;
    public static int firstText = hd.filter.camera.R.id.dialog_first_text;
    public static int secondCard = hd.filter.camera.R.id.dialog_second_card;
    public static int secondText = hd.filter.camera.R.id.dialog_second_text;
    public static int thirdCard = hd.filter.camera.R.id.dialog_third_card;
    public static int thirdText = hd.filter.camera.R.id.dialog_third_text;
}
