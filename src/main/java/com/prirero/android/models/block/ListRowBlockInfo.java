package com.prirero.android.models.block;

import java.util.List;

/** Info of a row of a list block. */
public class ListRowBlockInfo extends BlockInfo<ListRowBlockContent, List<Action>> {

    @Override
    public BlockCreator<ListRowBlockContent, List<Action>, ?> getNewBlockCreator() {
        return new ListRowBlockCreator().initInfo(this);
    }
}
