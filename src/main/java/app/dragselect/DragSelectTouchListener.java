/*
 * Drives drag-to-select over a RecyclerView. startDragSelection selects the first item and arms
 * the listener; onInterceptTouchEvent then claims the touch stream and measures a top and a bottom
 * hotspot band. onTouchEvent maps each move to an adapter position and, through the SelectionHost,
 * either toggles items one by one (PATH) or reselects the span between the start item and the
 * finger (RANGE). While the finger stays in a hotspot, autoScrollRunnable reposts itself on the
 * Handler and scrolls by autoScrollSpeed pixels on each pass. Lifting, cancelling or reset() ends
 * the drag and stops scrolling, and autoScrollListener hears each on/off change.
 */
package app.dragselect;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ColorIds;

import gallery.util.DragSelectUtils;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DragSelectTouchListener implements RecyclerView.OnItemTouchListener {
    /**
     * Shared instance holding the create factory and the log hook.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * new Handler() binds to the Looper of the constructing thread, so the runnable runs there;
     * the listener must be built on a thread that has a Looper.
     */
    public final Handler handler;
    public final Runnable autoScrollRunnable;
    public final SelectionHost selection;
    /**
     * Height of each hotspot band, in the same units as touch y, read from a theme attribute. A
     * negative value turns hotspots and auto-scroll off, because both the bounds setup and the
     * move check test hotspotSize > -1.
     */
    public int hotspotSize;
    public SelectionMode selectionMode;
    /**
     * Last adapter position handled during a move. Consecutive moves over the same item are
     * ignored by comparing with it; -1 means none yet.
     */
    public int lastIndex;
    /**
     * Pixels scrolled on each pass of autoScrollRunnable.
     */
    public int autoScrollSpeed;
    /**
     * Set only by startDragSelection with a selectable index, and cleared by reset; interception
     * depends on it.
     */
    public boolean dragActive;
    public boolean inTopHotspot;
    public boolean inBottomHotspot;
    /**
     * View height recorded at interception; the runnable compares against it to stop scrolling
     * after a resize.
     */
    public int recyclerHeight;
    /**
     * The four hotspot bounds are in the RecyclerView's own y coordinates and are recomputed on
     * each intercepted event.
     */
    public int topHotspotStart;
    public int topHotspotEnd;
    public int bottomHotspotStart;
    public int bottomHotspotEnd;
    /**
     * viewTop moves the top band down and bottomPadding moves the bottom band up by that many
     * pixels.
     */
    public int viewTop;
    public int bottomPadding;
    /**
     * Last state reported to autoScrollListener, so that updateAutoScroll only notifies on a
     * change.
     */
    public boolean autoScrolling;
    public RecyclerView recyclerView;
    /**
     * Receives a Boolean: true when auto-scroll starts, false when it stops.
     */
    public Function1 autoScrollListener;
    /**
     * Anchor position of the current drag; -1 after a refused or cancelled start.
     */
    public int dragStartIndex;
    /**
     * rangeStart and rangeEnd hold the smallest and largest positions reached in a RANGE drag, so
     * items passed over and then left can be deselected; -1 until the first move onto a new item.
     */
    public int rangeStart;
    public int rangeEnd;

    /**
     * Delegates to the two-argument constructor and ignores the marker; Companion.create calls
     * this form.
     */
    public DragSelectTouchListener(Context context, SelectionHost selection, DefaultConstructorMarker marker) {
        this(context, selection);
    }

    public DragSelectTouchListener(Context context, SelectionHost selection) {
        super();
        this.selection = selection;
        this.handler = new Handler();
        // Each pass scrolls up (negative dy) while inTopHotspot or down while inBottomHotspot,
        // then reposts with zero delay, so scrolling repeats once per handler turn. When neither
        // flag is set it does not repost, which ends the loop.
        this.autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                View view = getRecyclerView(DragSelectTouchListener.this);
                if (view != null) {
                    DragSelectTouchListener listener = DragSelectTouchListener.this;
                    // When the height changed since interception, the new height is recorded and
                    // the loop stops without reposting. The flags are cleared, so the next move
                    // inside a hotspot starts scrolling again.
                    if (view.getHeight() != getRecyclerHeight(listener)) {
                        setRecyclerHeight(listener, view.getHeight());
                        listener.inTopHotspot = false;
                        listener.inBottomHotspot = false;
                        listener.updateAutoScroll(false);
                        return;
                    }
                }

                if (isInTopHotspot(DragSelectTouchListener.this)) {
                    RecyclerView scrollTarget = getRecyclerView(DragSelectTouchListener.this);
                    if (scrollTarget != null) {
                        scrollTarget.scrollBy(0, -getAutoScrollSpeed(DragSelectTouchListener.this));
                    }

                    getHandler(DragSelectTouchListener.this).postDelayed(this, 0L);
                } else if (isInBottomHotspot(DragSelectTouchListener.this)) {
                    RecyclerView scrollTarget = getRecyclerView(DragSelectTouchListener.this);
                    if (scrollTarget != null) {
                        scrollTarget.scrollBy(0, getAutoScrollSpeed(DragSelectTouchListener.this));
                    }

                    getHandler(DragSelectTouchListener.this).postDelayed(this, 0L);
                }
            }
        };
        // If this theme value is below 0, hotspots are off for the listener's whole life unless a
        // caller changes hotspotSize.
        this.hotspotSize = DragSelectUtils.resolveThemeInt(context, ColorIds.hotspotHeight);
        this.selectionMode = SelectionMode.RANGE;
        this.lastIndex = -1;
        this.autoScrollSpeed = 15;
    }

    /**
     * These static accessors let the anonymous runnable read and write the listener's fields.
     */
    public static final Handler getHandler(DragSelectTouchListener listener) {
        return listener.handler;
    }

    public static final int getAutoScrollSpeed(DragSelectTouchListener listener) {
        return listener.autoScrollSpeed;
    }

    public static final boolean isInBottomHotspot(DragSelectTouchListener listener) {
        return listener.inBottomHotspot;
    }

    public static final boolean isInTopHotspot(DragSelectTouchListener listener) {
        return listener.inTopHotspot;
    }

    public static final int getRecyclerHeight(DragSelectTouchListener listener) {
        return listener.recyclerHeight;
    }

    public static final RecyclerView getRecyclerView(DragSelectTouchListener listener) {
        return listener.recyclerView;
    }

    public static final void setRecyclerHeight(DragSelectTouchListener listener, int height) {
        listener.recyclerHeight = height;
    }

    /**
     * Children asking to stop interception are ignored; an active drag keeps claiming the stream.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(event, "event");
        // A missing adapter counts as empty, so nothing is intercepted without items to select.
        RecyclerView.Adapter adapter = view.getAdapter();
        boolean adapterEmpty = adapter != null ? DragSelectUtils.isAdapterEmpty(adapter) : true;
        boolean intercept;
        if (this.dragActive && !adapterEmpty) {
            intercept = true;
        } else {
            intercept = false;
        }

        // For example, measured height 1000, hotspotSize 60, viewTop 0 and bottomPadding 20 give a
        // top band of 0..60 and a bottom band of 920..980.
        if (intercept) {
            this.recyclerView = view;
            this.recyclerHeight = view.getHeight();
            Companion.log(Companion, "RecyclerView height = " + view.getMeasuredHeight());
            if (this.hotspotSize > -1) {
                this.topHotspotStart = this.viewTop;
                this.topHotspotEnd = this.viewTop + this.hotspotSize;
                this.bottomHotspotStart = view.getMeasuredHeight() - this.hotspotSize - this.bottomPadding;
                this.bottomHotspotEnd = view.getMeasuredHeight() - this.bottomPadding;
                Companion.log(Companion, "Hotspot top bound = " + this.topHotspotStart + " to " + this.topHotspotEnd);
                Companion.log(Companion, "Hotspot bottom bound = " + this.bottomHotspotStart + " to " + this.bottomHotspotEnd);
            }
        }

        // An UP seen here ends the drag at once; true is still returned for this event.
        if (intercept && event.getAction() == MotionEvent.ACTION_UP) {
            this.reset();
        }

        return intercept;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent event) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(event, "event");
        int action = event.getAction();
        // The code treats -1 as no item under the finger; such moves still drive the hotspots but
        // change no selection.
        int position = DragSelectUtils.findItemPosition(view, event);
        float y = event.getY();
        // UP falls through to the reset at the end, CANCEL resets here, and every action other
        // than MOVE is ignored.
        if (action != MotionEvent.ACTION_UP) {
            if (action != MotionEvent.ACTION_MOVE) {
                if (action != MotionEvent.ACTION_CANCEL) {
                    return;
                }

                this.reset();
                return;
            }

            // The top band is tested first. Entering a band sets its flag once and restarts the
            // runnable; removeCallbacks runs first so only one copy is ever queued and the speed
            // never doubles. Staying inside a band does nothing more, and a move straight from one
            // band to the other swaps the flags and restarts the loop.
            if (this.hotspotSize > -1) {
                if (y >= this.topHotspotStart && y <= this.topHotspotEnd) {
                    this.inBottomHotspot = false;
                    if (!this.inTopHotspot) {
                        this.inTopHotspot = true;
                        Companion.log(Companion, "Now in TOP hotspot");
                        this.handler.removeCallbacks(this.autoScrollRunnable);
                        this.handler.postDelayed(this.autoScrollRunnable, 0L);
                        this.updateAutoScroll(true);
                    }
                } else if (y >= this.bottomHotspotStart && y <= this.bottomHotspotEnd) {
                    this.inTopHotspot = false;
                    if (!this.inBottomHotspot) {
                        this.inBottomHotspot = true;
                        Companion.log(Companion, "Now in BOTTOM hotspot");
                        this.handler.removeCallbacks(this.autoScrollRunnable);
                        this.handler.postDelayed(this.autoScrollRunnable, 0L);
                        this.updateAutoScroll(true);
                    }
                } else if (this.inTopHotspot || this.inBottomHotspot) {
                    Companion.log(Companion, "Left the hotspot");
                    this.handler.removeCallbacks(this.autoScrollRunnable);
                    this.updateAutoScroll(false);
                    this.inTopHotspot = false;
                    this.inBottomHotspot = false;
                }
            }

            SelectionMode mode = this.selectionMode;
            // PATH toggles each newly entered item, so crossing an item again after visiting
            // another flips it back.
            if (mode == SelectionMode.PATH && position != -1) {
                if (this.lastIndex == position) {
                    return;
                }
                this.lastIndex = position;
                SelectionHost host = this.selection;
                host.setItemSelected(position, !host.isItemSelected(position));
                return;
            }

            // Example: start at 5, then move to 6, 8 and 6. The first move sets the range to 6..6
            // and selects 5..6. Moving to 8 widens it to 6..8 and selects 5..8. Moving back to 6
            // keeps 6..8, selects 5..6 and deselects 7 and 8.
            if (mode == SelectionMode.RANGE && position != -1 && this.lastIndex != position) {
                this.lastIndex = position;
                if (this.rangeStart == -1) {
                    this.rangeStart = position;
                }

                if (this.rangeEnd == -1) {
                    this.rangeEnd = position;
                }

                if (position > this.rangeEnd) {
                    this.rangeEnd = position;
                }

                if (position < this.rangeStart) {
                    this.rangeStart = position;
                }

                this.updateSelectionRange(this.dragStartIndex, position, this.rangeStart, this.rangeEnd);
                // Back on the start item, the range collapses to that item, so the next drag
                // direction starts fresh.
                if (this.dragStartIndex == this.lastIndex) {
                    this.rangeStart = this.rangeEnd = this.lastIndex;
                }
            }
            return;
        }

        this.reset();
    }

    /**
     * Repeated calls with the same state are silent.
     */
    public final void updateAutoScroll(boolean active) {
        if (this.autoScrolling == active) {
            return;
        }

        Companion.log(Companion, active ? "Auto scrolling is active" : "Auto scrolling is inactive");
        this.autoScrolling = active;
        Function1 listener = this.autoScrollListener;
        if (listener != null) {
            listener.invoke(active);
        }
    }

    /**
     * Only ends the drag and stops scrolling; selection and range fields are left for
     * startDragSelection to clear on the next drag.
     */
    public final void reset() {
        this.dragActive = false;
        this.inTopHotspot = false;
        this.inBottomHotspot = false;
        this.handler.removeCallbacks(this.autoScrollRunnable);
        this.updateAutoScroll(false);
    }

    // Selects the items between the drag start and the current index and
    // deselects the rest of the range touched so far (min..max).
    public final void updateSelectionRange(int from, int to, int min, int max) {
        SelectionHost host = this.selection;
        // Back at the anchor: every index in min..max except from is deselected, and from keeps
        // its state.
        if (from == to) {
            if (min <= max) {
                while (true) {
                    if (min != from) {
                        host.setItemSelected(min, false);
                    }
                    if (min == max) {
                        return;
                    }
                    min++;
                }
            }
            return;
        }

        // Dragging upward: to..from is selected, then min..to-1 and from+1..max are deselected.
        // For example, from 5, to 3, min 3, max 8 selects 3..5 and deselects 6..8.
        if (to < from) {
            if (to <= from) {
                int index = to;
                while (true) {
                    host.setItemSelected(index, true);
                    if (index == from) {
                        break;
                    }
                    index++;
                }
            }

            if (min > -1 && min < to) {
                for (; min < to; min++) {
                    if (min != from) {
                        host.setItemSelected(min, false);
                    }
                }
            }

            // A max of -1 means no range was recorded, so there is nothing above from to clear.
            if (max > -1) {
                int index = from + 1;
                if (index <= max) {
                    while (true) {
                        host.setItemSelected(index, false);
                        if (index == max) {
                            return;
                        }
                        index++;
                    }
                }
            }
        } else {
            // Dragging downward: from..to is selected, then to+1..max and min..from-1 are
            // deselected, each part skipped when its bound is -1.
            if (from <= to) {
                int index = from;
                while (true) {
                    host.setItemSelected(index, true);
                    if (index == to) {
                        break;
                    }
                    index++;
                }
            }

            if (max > -1 && max > to) {
                int index = to + 1;
                if (index <= max) {
                    while (true) {
                        if (index != from) {
                            host.setItemSelected(index, false);
                        }
                        if (index == max) {
                            break;
                        }
                        index++;
                    }
                }
            }

            if (min > -1) {
                for (; min < from; min++) {
                    host.setItemSelected(min, false);
                }
            }
        }
    }

    /**
     * Returns true only when active is true, no drag is running and the host accepts index. That
     * index is then selected and becomes the anchor. Any call that passes the first check clears
     * lastIndex and the range and stops auto-scroll first. With active false the anchor is set to
     * -1 and false is returned. A second start while a drag runs returns false and changes
     * nothing.
     */
    public final boolean startDragSelection(boolean active, int index) {
        if (active && this.dragActive) {
            Companion.log(Companion, "Drag selection is already active.");
            return false;
        } else {
            this.lastIndex = -1;
            this.rangeStart = -1;
            this.rangeEnd = -1;
            this.handler.removeCallbacks(this.autoScrollRunnable);
            this.updateAutoScroll(false);
            this.inTopHotspot = false;
            this.inBottomHotspot = false;
            if (active) {
                if (!this.selection.isSelectable(index)) {
                    this.dragActive = false;
                    this.dragStartIndex = -1;
                    Companion.log(Companion, "Index " + index + " is not selectable.");
                    return false;
                } else {
                    this.selection.setItemSelected(index, true);
                    this.dragActive = active;
                    this.dragStartIndex = index;
                    // lastIndex starts at the anchor so a first move over the start item is
                    // ignored.
                    this.lastIndex = index;
                    Companion.log(Companion, "Drag selection initialized, starting at index " + index + '.');
                    return true;
                }
            } else {
                this.dragStartIndex = -1;
                return false;
            }
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        /**
         * Lets config set the new listener's public fields, such as hotspotSize, selectionMode or
         * autoScrollListener, before it is returned.
         */
        public final DragSelectTouchListener create(Context context, SelectionHost receiver, Function1 config) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(receiver, "receiver");
            DragSelectTouchListener listener = new DragSelectTouchListener(context, receiver, null);
            if (config != null) {
                config.invoke(listener);
            }

            return listener;
        }

        // Logging is disabled.
        public final void logMessage(String message) {
        }

        /**
         * Every log call in the listener goes through here to logMessage.
         */
        public static final void log(Companion companion, String message) {
            companion.logMessage(message);
        }
    }
}
