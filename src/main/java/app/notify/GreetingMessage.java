/*
 * Text, icon resource and six-digit hex color, written without "#", for a notification's custom
 * view.
 */
package app.notify;

public class GreetingMessage {

    public int iconRes;

    public String text;
    public String color = "333333";

    public GreetingMessage(String text, int iconRes, String color) {
        this.text = text;
        this.iconRes = iconRes;
        this.color = color;
    }
}
