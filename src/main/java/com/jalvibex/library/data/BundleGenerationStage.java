/*
 * Lists, in order, the stages of building and sending a bundle. isSendingFinished relies on that
 * order.
 */
package com.jalvibex.library.data;

public enum BundleGenerationStage {
    SaveData,
    FormBundle,
    CreateIssue,
    UploadBundle,
    Cleanup,
    Complete;

    public static boolean isSendingFinished(BundleGenerationStage stage) {
        if (stage == null) {
            return false;
        }

        // Cleanup and Complete count as finished; a null stage does not.
        return stage.ordinal() >= BundleGenerationStage.Cleanup.ordinal();
    }
}
