package app.render.content;

import java.util.List;

/**
 * One part of a drawn shape (trim, corner rounding ...); setContents hands it the parts before and
 * after it in its group.
 */
public interface Content {
    void setContents(List<Content> contentsBefore, List<Content> contentsAfter);
}
