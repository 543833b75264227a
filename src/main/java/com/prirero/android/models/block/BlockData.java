package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.io.Serializable;

/**
 * What a block shows (content), what it runs (actions) and its own theme overrides, either embedded
 * in the block's info or loaded lazily from its data source.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy.class)
public class BlockData<C, A> implements Serializable {

    private C content;
    private A actions;
    private transient JsonNode blockTheme = MissingNode.getInstance();

    public C getContent() {
        return content;
    }

    public void setContent(C content) {
        this.content = content;
    }

    public A getActions() {
        return actions;
    }

    public void setActions(A actions) {
        this.actions = actions;
    }

    public JsonNode getBlockTheme() {
        return blockTheme;
    }

    public void setBlockTheme(JsonNode blockTheme) {
        this.blockTheme = blockTheme;
    }
}
