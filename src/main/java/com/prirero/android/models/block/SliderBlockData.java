package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** Data of a slider block: the source of its pages and how it slides. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SliderBlockData extends ContainerBlockData<SliderContent> {

    private SliderConfig sliderConfig;

    public SliderConfig getSliderConfig() {
        return sliderConfig;
    }
}
