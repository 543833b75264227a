package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/** Data of a list block: the source of its rows and the actions of its right button. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ListBlockData extends ContainerBlockData<ListContent> {

    private List<String> rightButtonActions;

    public List<String> getRightButtonActions() {
        return rightButtonActions;
    }
}
