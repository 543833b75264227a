/*
 * When run, passes the holder's IconCompatParcelizer field and the stored string to write on the
 * object that AudioAttributesCompatParcelizer returns for the holder's enclosing instance.
 */
package o;

import com.mixpanel.android.surveys.CardCarouselLayout;

public final class WriteAnswerRunnable implements Runnable {
    private String value;
    private CardCarouselLayout.IconCompatParcelizer holder;

    public WriteAnswerRunnable(CardCarouselLayout.IconCompatParcelizer holder, String value) {
        this.holder = holder;
        this.value = value;
    }

    @Override
    public final void run() {
        CardCarouselLayout.AudioAttributesCompatParcelizer(this.holder.this$0).write(holder.IconCompatParcelizer, value);
    }
}
