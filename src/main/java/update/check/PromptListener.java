package update.check;

/**
 * Prompt listener interface.
 * Receives the user's answers to the version checker's upgrade and promo dialogs.
 */
public interface PromptListener {
    enum Answer { YES, NO, SKIP, NEVER };

    /**
     * This receives the "#key=value" lines from the version data.
     */
    void setPreference(String key, String value);

    void onAnswer(Answer answer);
}
