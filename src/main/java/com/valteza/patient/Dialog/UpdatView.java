/*
 * Update prompt callback: update gets the new version's path, and unUpDate reports a refusal.
 */
package com.valteza.patient.Dialog;

public interface UpdatView {
    void update(String url);
    void unUpDate();
}
