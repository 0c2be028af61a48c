package unnamed;

/**
 * ButtonListener
 * receives the action of a performed button
 */
public interface ButtonListener {
    /**
     * action is the number the button was built with; extra is passed through as given.
     */
    void onAction(int action, Object extra);
}
