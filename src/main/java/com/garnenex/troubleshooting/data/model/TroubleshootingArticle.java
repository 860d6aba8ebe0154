/*
 * Holds one troubleshooting article as read from JSON by Jackson, with value equality over all
 * seven fields.
 */
package com.garnenex.troubleshooting.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Unknown JSON properties are skipped instead of failing the whole article parse.
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
public class TroubleshootingArticle {
    @JsonProperty("title")
    public String title;
    @JsonProperty("url")
    public String url;
    @JsonProperty("thumbnail_url")
    public String thumbnailUrl;
    @JsonProperty("header_url")
    public String headerUrl;
    @JsonProperty("scraped")
    public boolean scraped;
    @JsonProperty("header")
    public boolean header;
    /**
     * Votes are kept as a string, exactly as they arrive in the JSON.
     */
    @JsonProperty("votes")
    public String votes;

    /**
     * No-argument constructor for Jackson, which fills the public fields after creating the
     * object.
     */
    public TroubleshootingArticle() {
    }

    public TroubleshootingArticle(String title, String url, String thumbnailUrl, String headerUrl, boolean scraped, boolean header, String votes) {
        this.title = title;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.headerUrl = headerUrl;
        this.scraped = scraped;
        this.header = header;
        this.votes = votes;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (!(o instanceof TroubleshootingArticle)) {
            return false;
        }

        TroubleshootingArticle that = (TroubleshootingArticle) o;

        // String fields are compared with Objects.equals, so two null titles count as equal.
        return (Objects.equals(this.title, that.title)) &&
                (Objects.equals(this.url, that.url)) &&
                (Objects.equals(this.thumbnailUrl, that.thumbnailUrl)) &&
                (Objects.equals(this.headerUrl, that.headerUrl)) &&
                (this.scraped == that.scraped) &&
                (this.header == that.header) &&
                (Objects.equals(this.votes, that.votes));
    }

    @Override
    public int hashCode() {
        // The hash covers the same fields that equals compares, only in a different order, so
        // equal articles hash alike.
        int result = scraped ? 1 : 0;

        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (thumbnailUrl != null ? thumbnailUrl.hashCode() : 0);
        result = 31 * result + (headerUrl != null ? headerUrl.hashCode() : 0);
        result = 31 * result + (votes != null ? votes.hashCode() : 0);
        result = 31 * result + (header ? 1 : 0);

        return result;
    }
}
