package com.beltador.gamelib.utils.rationale;

/**
 * A text with {name} placeholders.
 */
public class RationaleTemplate {

    /**
     * The title in bold over the content.
     */
    public static final RationaleTemplate html = new RationaleTemplate("<b>{title}</b><br/>{content}");

    private final String template;

    public RationaleTemplate(String template) {
        this.template = template;
    }

    /**
     * Fills the placeholders from name/value pairs, e.g. apply("title", "T", "content", "C").
     */
    public String apply(String... namesAndValues) {
        String text = template;
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            text = text.replace("{" + namesAndValues[i] + "}", namesAndValues[i + 1]);
        }
        return text;
    }
}
