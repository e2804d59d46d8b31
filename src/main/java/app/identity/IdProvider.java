package app.identity;

import androidx.annotation.NonNull;

import app.task.Card;

public interface IdProvider {

    /**
     * Never null; the id is delivered through the returned Card, not as a plain String.
     */
    @NonNull
    Card<String> getId();
}
