package com.prirero.android.cardblock.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.cardblock.elements.CardElementImpl;
import com.prirero.android.models.block.BlockActions;
import com.prirero.android.models.block.BlockData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Data of a card block: the elements it shows, its theme and the action a tap runs. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardBlockData extends BlockData<CardBlockContent, BlockActions> {

    private List<CardElementImpl> elements = new ArrayList<>();

    @JsonProperty("theme")
    private CardBlockTheme cardBlockTheme;

    @JsonProperty("action")
    private CardBlockAction cardBlockAction;

    public List<CardElementImpl> getElements() {
        return elements;
    }

    public CardBlockTheme getCardBlockTheme() {
        return cardBlockTheme;
    }

    public CardBlockAction getCardBlockAction() {
        return cardBlockAction;
    }

    /** A card's own colours: its background ("#rrggbb" or "#aarrggbb"). */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CardBlockTheme implements Serializable {

        private String backgroundColor;

        public String getBackgroundColor() {
            return backgroundColor;
        }
    }
}
