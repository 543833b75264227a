/*
 * Lays pages out in pairs along a horizontal strip and maps between scroll positions and pages.
 * The constructor precomputes one x offset per page. That table then backs page lookup from a
 * scroll position, the strip's extent, and the target of a snapping fling. The edge flags read by
 * the fling and scroll handlers d and e come from the last call to w.
 */
package com.pspdfkit.framework;

import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.utils.Size;

import o.CompositionLocalsKt$LocalViewConfiguration$1;

public class ContinuousPageScrollHandler extends xi {
    private boolean atLeftEdge;
    private boolean atRightEdge;
    /**
     * One entry per page; both pages of a pair share the same offset.
     */
    private int[] pageOffsets;

    public ContinuousPageScrollHandler(DocumentView documentView, int width, int height, float f, float f2, float f3, int i, boolean z, boolean z2, boolean z3, b7 pageCountProvider) {
        super(documentView, width, height, f, f2, f3, i, z, z2, z3, pageCountProvider);
        this.atLeftEdge = false;
        this.atRightEdge = false;
        int pageCount = this.b.getPageCount();
        this.pageOffsets = new int[pageCount];
        if (pageCount > 0) {
            // Example with width 1000 and i 20, giving a step of 1020. Without z2 the offsets are
            // 0, 1020, 1020, 2040, 2040, so page 0 stands alone. With z2 they are 0, 0, 1020,
            // 1020, 2040, so pages 0 and 1 form a pair.
            int i2 = 1;
            this.pageOffsets[0] = 0;
            if (pageCount > 1) {
                if (z2) {
                    i2 = 2;
                    this.pageOffsets[1] = 0;
                }
                // Pages are paired: each one starts a full step after the page two positions before it.
                while (i2 < pageCount) {
                    int[] iArr = this.pageOffsets;
                    iArr[i2] = (i + width) + iArr[Math.max(i2 - 2, 0)];
                    i2++;
                }
            }
            // Reached only when the document has at least one page.
            t(B);
        }
    }

    @Override
    public boolean d(int i, int i2) {
        int width;
        // When K is set the fling is refused, and false tells the caller it was not handled.
        if (K) {
            return false;
        }
        // True when the fling pushes further past an edge recorded by w.
        boolean z = (this.atLeftEdge && i < 0) || (this.atRightEdge && i > 0);
        // A slow fling (absolute x velocity under 2000), a failing c(false), or J set while not
        // pushing past an edge leads to a free fling on G instead of a page snap.
        if ((!z && this.J) || !c(false) || Math.abs(i) < 2000) {
            this.G.forceFinished(true);
            width = (int) (((float) m(B)) * this.C);
            // Horizontal velocity is dropped when the scaled content width, plus w if r(B) is
            // false, is smaller than this.i. Vertical velocity is dropped the same way against j.
            // Both are negated before G.a.
            i = (((r(B) ^ true) ? this.w : 0) + width < this.i ? 0 : i);
            i2 = (((int) (((float) l(B)) * this.C)) < j ? 0 : i2);
            this.G.a(this.D, this.E, -i, -i2);
        } else {
            // Snap two pages forward or back, depending on the fling direction.
            int pageCount = this.b.getPageCount();
            width = a(this.H, this.I);
            int pageOffset = f(width);
            int currX = this.F.getCurrX() - pageOffset;
            // Steps two pages in the direction of the sign taken from ui_2.a, then passes the
            // result with 0 and pageCount - 1 to c.a. From page 3 the raw target is 5 or 1, and a
            // zero sign keeps the current page.
            width = c.a(width + (((int) Math.signum(ui_2.a(e().getResources().getDisplayMetrics().density, currX, i))) * 2), 0, pageCount - 1);
            pageOffset = f(width) - this.a_3.getScrollX();
            // The scroll runs from the current scrollX to the target page's offset, with 400 as
            // the duration argument and no vertical movement.
            this.F.startScroll(this.a_3.getScrollX(), this.a_3.getScrollY(), pageOffset, 0, 400);
        }
        CompositionLocalsKt$LocalViewConfiguration$1.getSavedStateRegistry(this.a_3);
        return true;
    }

    @Override
    public boolean e(int i, int i2) {
        boolean z2 = (this.atLeftEdge && i < 0) || (this.atRightEdge && i > 0);
        // Same branch choice as d but with no velocity threshold. Both scrolls start with duration
        // 0; the G path negates the arguments, while the F path passes them unchanged.
        if ((!z2 && this.J) || !c(false)) {
            int width = (int) (((float) m(B)) * this.C);
            i = ((!r(B) ? this.w : 0) + width < this.i ? 0 : i);
            if (((int) (((float) l(B)) * this.C)) < j) {
                i2 = 0;
            }
            this.G.startScroll(this.D, this.E, -i, -i2, 0);
        } else {
            this.F.startScroll(this.a_3.getScrollX(), this.a_3.getScrollY(), i, i2, 0);
        }
        CompositionLocalsKt$LocalViewConfiguration$1.getSavedStateRegistry(this.a_3);
        return true;
    }

    @Override
    public int f(int i) {
        // Throws ArrayIndexOutOfBoundsException for an index outside 0 to pageCount - 1.
        return this.pageOffsets[i];
    }

    @Override
    public int g() {
        // Extent of the strip: the last page's offset plus this.i.
        return this.i + h();
    }

    @Override
    public int h() {
        // Needs at least one page; with none, f(-1) throws.
        return f(this.b.getPageCount() - 1);
    }

    @Override
    public int n() {
        return this.C != c_2 ? -this.E : 0;
    }

    @Override
    public int o() {
        return j + (this.C != c_2 ? A() - C() : 0);
    }

    @Override
    public boolean w() {
        super.w();
        this.G.forceFinished(true);
        // Snapshots later read by d and e. The left edge holds when D is zero or positive. The
        // right edge holds when the scaled width, plus w if r(B) is false, added to D fits within
        // this.i.
        this.atLeftEdge = this.D >= 0;
        int m = (int) (((float) m(B)) * this.C);
        boolean z2 = false;
        if (!r(B)) {
            z2 = true;
        }
        this.atRightEdge = ((z2 ? this.w : 0) + m) + this.D <= this.i;
        return true;
    }

    @Override
    public int f() {
        // A negative scroll position is reported as 0.
        return Math.max(this.a_3.getScrollX(), 0);
    }

    @Override
    public int c() {
        return B;
    }

    @Override
    public int b(int i, int i2) {
        return o(this.s.b(a(i, i2)));
    }

    @Override
    public int a(int i, int i2) {
        // Find the page whose offset range contains the center of the viewport.
        i += this.i / 2;
        // The i2 argument is ignored and replaced by s.a(B), which survives the loop only when
        // there are no pages.
        i2 = this.s.a(B);
        int length = this.pageOffsets.length;
        int i3 = 0;
        // Pages sharing an offset have an empty range, so the second page of a pair wins, and the
        // last page is taken when no range matches. With offsets 0, 1020, 1020, 2040, this.i 1000
        // and scroll 900, the center is 1400, which falls in [1020, 2040) at index 2.
        while (i3 < length) {
            if (i3 == length - 1) {
                i2 = i3;
            } else if (this.pageOffsets[i3] <= i && i < this.pageOffsets[i3 + 1]) {
                i2 = i3;
                break;
            }
            i3++;
        }
        return n(i2);
    }

    @Override
    public Size e(int i) {
        return this.x.get(i);
    }

    @Override
    public int g(int i) {
        return 0;
    }

    @Override
    public int i() {
        return 0;
    }

    @Override
    public void a(int i, int i2, int i3, float f, long j) {
        // The float is multiplied by the current C before it is handed to b.
        b(i, i2, i3, this.C * f, j);
    }
}
