package es.solnobex.chatripp.entitites;

/**
 * One entry of Constants.NATIONALITY_LIST; selected is a screen flag, not part of the JSON.
 */
public class Nationality {
    private String alpha_2_code;
    private String en_short_name;
    /**
     * Starts false for every entry read from the list; transient keeps it out of any serialized
     * form of the entry.
     */
    private transient boolean selected;

    public String getAlpha_2_code() {
        return alpha_2_code;
    }

    public String getEn_short_name() {
        return en_short_name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
