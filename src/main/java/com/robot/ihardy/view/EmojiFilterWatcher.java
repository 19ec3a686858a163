/*
 * Rejects insertions of two or more characters, such as pastes, when
 * MyEditText.containsInvalidChars flags them, by putting back the text saved before the change.
 * beforeTextChanged takes a snapshot, onTextChanged checks the inserted slice, and the shared
 * checking flag keeps the watcher from reacting to its own setText.
 */
package com.robot.ihardy.view;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;

class EmojiFilterWatcher implements TextWatcher {
  final MyEditText editText;
  EmojiFilterWatcher(MyEditText editText) {
    this.editText = editText;
  }
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // Skipped while the watcher's own setText runs, so the snapshot keeps the text from before the
    // rejected insertion.
    if (!editText.checking) {
      editText.cursorBefore = editText.getSelectionEnd();
      editText.lastText = s.toString();
    }
  }
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (!editText.checking) {
      // 粘贴
      if (count >= 2) {
        // Only changes that insert two or more characters are checked, so typing one character at
        // a time passes unchecked. For example, pasting "ab" at start 3 gives diff = s[3..5).
        String diff = s.subSequence(start, start + count).toString();
        if (MyEditText.containsInvalidChars(diff)) {
          // setText fires this watcher again at once. The nested onTextChanged takes the else
          // branch and clears checking, so the flag is false again by the time setText returns.
          editText.checking = true;
          editText.setText(editText.lastText);
          CharSequence newCs = editText.getText();
          if (newCs instanceof Spannable) {
            Spannable spannableText = (Spannable) newCs;
            // Puts the cursor at the end of the restored text rather than at the saved
            // cursorBefore.
            Selection.setSelection(spannableText, newCs.length());
          }
        }
      }
    } else {
      editText.checking = false;
    }
  }
  @Override
  public void afterTextChanged(Editable s) { }
}
