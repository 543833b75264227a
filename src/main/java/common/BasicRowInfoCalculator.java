/*
 * Fills a row's info object from render values. The parent factory's preCalculateRow supplies the
 * object, and createInfoObject hands the parent what createInfo makes. populateRow then reads each
 * display field by its key: title, subtitle, badge, image, placeholder, scale mode and background
 * image.
 */
package common;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.utils.RenderValues;
import com.prirero.android.utils.image.ScaleMode;

import o.BaseRowFactory;

public class BasicRowInfoCalculator<I extends BaseRowInfo> extends BaseRowFactory {

    @Override
    protected RowInfo createInfoObject() {
        return createInfo();
    }

    @Override
    public RowInfo preCalculateRow(RenderValues renderValues) {
        // Routes through populateRow so every row also gets its title, image and background
        // fields.
        return populateRow(renderValues);
    }

    @SuppressWarnings("unchecked")
    public I populateRow(RenderValues renderValues) {
        // Calls the parent version directly; calling this class's preCalculateRow here would
        // recurse.
        I info = (I) super.preCalculateRow(renderValues);

        info.title = renderString(renderValues, "title");
        info.subtitle = renderString(renderValues, "subtitle");
        info.badge = renderString(renderValues, "badge");

        info.img = renderString(renderValues, "img");
        info.placeHolder = renderString(renderValues, "placeholder_img");
        info.imageScaleMode = ScaleMode.fromString(renderString(renderValues, "img_scale_mode"));

        info.backgroundImage = renderString(renderValues, "background_img");
        return info;
    }

    protected I createInfo() {
        // A subclass whose info type is not BaseRowInfo overrides this, so that the object made
        // here matches I.
        return (I) new BaseRowInfo();
    }
}
