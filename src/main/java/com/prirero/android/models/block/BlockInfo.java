package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.prirero.android.cardblock.data.CardBlockInfo;
import com.prirero.android.models.DataSource;
import com.prirero.android.models.block.common.AttachmentBlockInfo;
import com.prirero.android.models.block.common.HintEditTextBlockInfo;
import com.prirero.android.models.block.common.ListHeaderBlockInfo;
import com.prirero.android.models.block.common.SeparatorBlockInfo;
import com.prirero.android.models.block.common.ToggleBlockInfo;
import com.prirero.android.models.block.common.select.SelectBlockInfo;
import com.prirero.android.models.ds.SourceLoader;
import com.prirero.android.modules.feed.CommentBlockInfo;
import com.prirero.android.modules.feed.InlineBlockInfo;
import com.prirero.android.modules.feed.TopicBlockInfo;
import com.prirero.android.modules.meeting.MeetingBlockInfo;

import java.io.Serializable;
import java.util.Map;

/**
 * One block of a blocks screen: its id and type, where its data comes from (embedded data or a data
 * source loaded lazily), the input key under which its value is sent, and its size in the grid.
 * Each block kind supplies the creator that builds its view: a block is read into the info class of
 * its {@code type} string ({@link BlockType}); an unknown type is read as a text block, whose layouts
 * {@link BlockType#UNKNOWN} shares.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type",
        visible = true, defaultImpl = TextBlockInfo.class)
@JsonSubTypes({
        @JsonSubTypes.Type(value = TextBlockInfo.class, name = BlockType.Constants.BLOCK_TEXT),
        @JsonSubTypes.Type(value = ImageBlockInfo.class, name = BlockType.Constants.BLOCK_IMAGE),
        @JsonSubTypes.Type(value = SliderBlockInfo.class, name = BlockType.Constants.BLOCK_BANNER),
        @JsonSubTypes.Type(value = SliderBlockInfo.class, name = BlockType.Constants.BLOCK_SLIDER),
        @JsonSubTypes.Type(value = ListBlockInfo.class, name = BlockType.Constants.BLOCK_LIST),
        @JsonSubTypes.Type(value = ListRowBlockInfo.class, name = BlockType.Constants.BLOCK_LIST_ROW),
        @JsonSubTypes.Type(value = TopicBlockInfo.class, name = BlockType.Constants.BLOCK_FEED_TOPIC),
        @JsonSubTypes.Type(value = CommentBlockInfo.class, name = BlockType.Constants.BLOCK_FEED_COMMENT),
        @JsonSubTypes.Type(value = HintEditTextBlockInfo.class, name = BlockType.Constants.BLOCK_COMMON_EDIT_TEXT),
        @JsonSubTypes.Type(value = ToggleBlockInfo.class, name = BlockType.Constants.BLOCK_TOGGLE),
        @JsonSubTypes.Type(value = AttachmentBlockInfo.class, name = BlockType.Constants.BLOCK_COMMON_ATTACH_IMAGE_PREVIEW),
        @JsonSubTypes.Type(value = InlineBlockInfo.class, name = BlockType.Constants.BLOCK_FEED_INLINE),
        @JsonSubTypes.Type(value = EmptyStateBlockInfo.class, name = BlockType.Constants.BLOCK_EMPTY_STATE),
        @JsonSubTypes.Type(value = ListHeaderBlockInfo.class, name = BlockType.Constants.BLOCK_LIST_HEADER),
        @JsonSubTypes.Type(value = SeparatorBlockInfo.class, name = BlockType.Constants.BLOCK_SEPARATOR),
        @JsonSubTypes.Type(value = CardBlockInfo.class, name = BlockType.Constants.BLOCK_CARD),
        @JsonSubTypes.Type(value = MeetingBlockInfo.class, name = BlockType.Constants.BLOCK_MEETING),
        @JsonSubTypes.Type(value = SelectBlockInfo.class, name = BlockType.Constants.BLOCK_COMMON_EDIT_SELECT)
})
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy.class)
public abstract class BlockInfo<C extends BlockContent, A> implements Serializable {

    @JsonProperty("_id")
    private String id;
    private BlockType blockType;
    private DataSource dataSource;
    private String blockInputKey;
    private BlockData<C, A> embeddedBlockData;
    private UiInfo uiInfo;
    private Map<String, Object> nextPage;
    private transient SourceLoader sourceLoader;

    public String getId() {
        return id;
    }

    public BlockType getBlockType() {
        return blockType;
    }

    /** The block's kind from its wire type string. */
    @JsonProperty("type")
    private void setType(String type) {
        blockType = BlockType.fromTypeString(type);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public String getBlockInputKey() {
        return blockInputKey;
    }

    public BlockData<C, A> getEmbeddedBlockData() {
        return embeddedBlockData;
    }

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    /**
     * On the last block of a loaded page: the params that load the page after it; null when there is
     * no further page.
     */
    public Map<String, Object> getNextPage() {
        return nextPage;
    }

    /**
     * The loader of this block's data source, made on first use; null for a block without one.
     */
    public SourceLoader getSourceLoader() {
        if (sourceLoader == null && dataSource != null) {
            sourceLoader = SourceLoader.forDataSource(dataSource, id);
        }
        return sourceLoader;
    }

    /**
     * A fresh creator for this block, holding this info.
     */
    public abstract BlockCreator<C, A, ?> getNewBlockCreator();

    /**
     * The block's place in the grid: how many rows it spans, whether it fills the row and whether the
     * next block goes below it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    @JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy.class)
    public static class UiInfo implements Serializable {

        private Height height = Height.SINGLE;
        private Width width = Width.FULL;
        private boolean nextBlockBelowRequired;

        public Height getHeight() {
            return height;
        }

        public Width getWidth() {
            return width;
        }

        /** Whether the block after this one goes below it rather than beside it. */
        public boolean isNextBlockBelowRequired() {
            return nextBlockBelowRequired;
        }

        public enum Height {
            SINGLE(1), DOUBLE(2);

            private final int heightMultiplier;

            Height(int heightMultiplier) {
                this.heightMultiplier = heightMultiplier;
            }

            public int getHeightMultiplier() {
                return heightMultiplier;
            }
        }

        public enum Width {
            FULL, HALF
        }
    }
}
