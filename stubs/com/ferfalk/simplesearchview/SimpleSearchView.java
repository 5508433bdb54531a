/*
 * Stand-in for the SimpleSearchView library, which no registry here serves: a small search bar
 * (back control, text field, clear control) that reaches its listeners under the names the app
 * calls them by.
 */
package com.ferfalk.simplesearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleSearchView extends FrameLayout {
  private final EditText field;
  private SearchViewListener searchViewListener;
  private OnQueryTextListener queryTextListener;
  private boolean open;
  private boolean keepQuery = true;

  public SimpleSearchView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LinearLayout bar = new LinearLayout(context);
    TextView back = new TextView(context);
    back.setText("Back");
    back.setPadding(24, 24, 24, 24);
    back.setOnClickListener(v -> f());
    field = new EditText(context);
    field.setSingleLine(true);
    field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    TextView clear = new TextView(context);
    clear.setText("Clear");
    clear.setPadding(24, 24, 24, 24);
    clear.setOnClickListener(v -> {
      field.setText("");
      if (queryTextListener != null) queryTextListener.c();
    });
    bar.addView(back);
    bar.addView(field, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    bar.addView(clear);
    addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    field.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
      @Override public void afterTextChanged(Editable s) {
        if (queryTextListener != null) queryTextListener.a(s.toString());
      }
    });
    field.setOnEditorActionListener((v, actionId, event) ->
        queryTextListener != null && queryTextListener.b(field.getText().toString()));
  }

  public void setHint(CharSequence hint) {
    field.setHint(hint);
  }

  /** Whether the typed query stays in the field when the bar closes. */
  public void h(boolean keepQuery) {
    this.keepQuery = keepQuery;
  }

  public void setOnSearchViewListener(SearchViewListener listener) {
    searchViewListener = listener;
  }

  public void setOnQueryTextListener(OnQueryTextListener listener) {
    queryTextListener = listener;
  }

  /** Shows the bar. */
  public void E() {
    if (open) return;
    open = true;
    setVisibility(VISIBLE);
    field.requestFocus();
    if (searchViewListener != null) {
      searchViewListener.c();
      searchViewListener.a();
    }
  }

  /** Closes the bar. */
  public void f() {
    if (!open) return;
    open = false;
    if (!keepQuery) field.setText("");
    setVisibility(GONE);
    if (searchViewListener != null) {
      searchViewListener.d();
      searchViewListener.b();
    }
  }

  public interface SearchViewListener {
    /** Shown, after its animation. */
    void a();

    /** Closed, after its animation. */
    void b();

    /** Shown. */
    void c();

    /** Closed. */
    void d();
  }

  public interface OnQueryTextListener {
    /** The text changed. */
    boolean a(String newText);

    /** The query was submitted. */
    boolean b(String query);

    /** The text was cleared. */
    boolean c();
  }
}
