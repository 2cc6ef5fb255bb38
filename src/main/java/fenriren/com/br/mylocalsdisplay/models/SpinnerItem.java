/*
 * Immutable pair of a label and a drawable id for one navigation spinner entry, set in the
 * constructor and only read afterwards.
 */
package fenriren.com.br.mylocalsdisplay.models;

/**
 * Item do spinner de navegação: título e ícone (id do drawable).
 */
public class SpinnerItem {

    private String title;
    private int icon;

    public SpinnerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
