/*
 * Compound view for one participant row. It inflates its layout into itself, keeps references to
 * the avatar, name, description, divider and overflow views, and offers setters that update them.
 * Hiding the divider or overflow button uses INVISIBLE, so the view keeps its space. Attaching a
 * popup menu also shows the overflow button.
 */
package o

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import com.roche.mytrialconnect.R

class ParticipantView
@JvmOverloads
constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  private val avatar: ImageView
  private val nameView: TextView
  private val descriptionView: TextView
  private val divider: View
  private val overflowButton: ImageView

  init {
    // Attaches the layout's children to this frame, so this must run before the findViewById
    // lookups below.
    inflate(context, R.layout.view_participant, this)

    this.avatar = findViewById(R.id.avatar)
    this.nameView = findViewById(R.id.name)
    this.descriptionView = findViewById(R.id.description)
    this.divider = findViewById(R.id.divider)
    this.overflowButton = findViewById(R.id.overflow)
  }

  fun setAvatar(avatar: Bitmap) {
    this.avatar.setImageBitmap(avatar)
  }

  fun setName(name: String) {
    this.nameView.text = name
  }

  fun setDescription(description: String) {
    this.descriptionView.text = description
  }

  fun setDividerVisibility(visibility: Boolean) {
    this.divider.visibility = if (visibility) View.VISIBLE else View.INVISIBLE
  }

  fun setOverflowVisibility(visibility: Boolean) {
    this.overflowButton.visibility = if (visibility) View.VISIBLE else View.INVISIBLE
  }

  fun setOverflowMenu(popupMenu: PopupMenu) {
    // Shown here even if setOverflowVisibility(false) was called earlier, because a menu needs a
    // visible button.
    overflowButton.visibility = View.VISIBLE
    overflowButton.setOnClickListener(PopupMenuClickListener(popupMenu))
  }
}
