package com.prirero.android.models.block;

/**
 * Info of a feed block, whose size follows its content and whose embedded data carries the feed's
 * actions ({@link MultipleActionBlockData}).
 */
public abstract class AdjustableSizeBlockInfo<C extends BlockContent>
        extends BlockInfo<C, MultipleActionBlockData<C>.Actions> {
}
