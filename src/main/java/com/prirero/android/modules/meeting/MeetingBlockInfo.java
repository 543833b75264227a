/*
 * Block info for meeting blocks: content is MeetingContent and actions are the plain BlockActions.
 */
package com.prirero.android.modules.meeting;

import com.prirero.android.models.block.BlockActions;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.BlockInfo;
import com.prirero.android.modules.meeting.data.MeetingContent;

/** Info of a meeting block. */
public class MeetingBlockInfo extends BlockInfo<MeetingContent, BlockActions> {

    @Override
    public BlockCreator<MeetingContent, BlockActions, ?> getNewBlockCreator() {
        // Each call builds a new creator bound to this info.
        return new MeetingBlockCreator().initInfo(this);
    }
}
