package base.text;

public class TextBuilder {
    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }
}
