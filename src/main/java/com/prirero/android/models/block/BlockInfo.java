package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.prirero.android.models.DataSource;
import com.prirero.android.models.ds.SourceLoader;

import java.io.Serializable;
import java.util.Map;

/**
 * One block of a blocks screen: its id and type, where its data comes from (embedded data or a data
 * source loaded lazily), the input key under which its value is sent, and its size in the grid.
 * Each block kind supplies the creator that builds its view.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BlockInfo<C extends BlockContent, A> implements Serializable {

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
