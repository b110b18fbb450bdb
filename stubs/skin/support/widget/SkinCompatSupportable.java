// Stand-in for the skin-support library's skinnable-view interface (not served): the view re-reads its skin in applySkin.
package skin.support.widget;

public interface SkinCompatSupportable {

    void applySkin();
}
