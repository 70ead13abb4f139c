// Stand-in for an outside widget library (not identified, not served): its listener interface.
package widget.callback.listener;

public interface ValueListener {
    void onValueChanged(int index);
}
