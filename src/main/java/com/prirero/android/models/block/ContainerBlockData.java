package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.DataSource;
import com.prirero.android.models.ds.SourceLoader;

/**
 * Data of a block holding other blocks (a list's rows, a slider's pages): the data source of the
 * nested blocks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContainerBlockData<C extends BlockContent> extends BlockData<C, BlockActions> {

    @JsonProperty("ds")
    private DataSource dataSource;
    @JsonIgnore
    private transient SourceLoader sourceLoader;

    /** The loader of the nested blocks, made on first use; null without a data source. */
    public SourceLoader getSourceLoader() {
        if (sourceLoader == null && dataSource != null) {
            sourceLoader = SourceLoader.forDataSource(dataSource);
        }
        return sourceLoader;
    }
}
