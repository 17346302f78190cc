package app.select

import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton

/**
 * Adds to the container a radio button for each id, tagged with it, labelled and listened to by
 * what listenerFor makes for it.
 */
fun addRadioButtons(
    container: LinearLayout,
    ids: Array<String>,
    labels: Array<String>,
    listenerFor: (RadioButton) -> CompoundButton.OnCheckedChangeListener,
): List<RadioButton> = ids.mapIndexed { i, id ->
    RadioButton(container.context).also { button ->
        button.text = labels[i]
        // The id is kept on the tag for code that reads the checked button.
        button.tag = id
        // The listener is made from the labelled, tagged button before it is added. labels must be
        // at least as long as ids, or this throws.
        button.setOnCheckedChangeListener(listenerFor(button))
        container.addView(button)
    }
}
