// Stand-in for the handwriting-signature SDK (com.fenvavia.xinshoushu.SignatureAPI): registers the
// data and signature items of one signing, shows a pad (a Dialog) the user signs on with touch, hands
// the drawn Bitmap to the listener and builds the upload datagram from the TID, the data and the
// signatures (JSON with base64 PNGs). No vendor crypto.
package com.fenvavia.xinshoushu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvavia.xinshoushu.Interface.OnSignatureResultListener;
import com.fenvavia.xinshoushu.beans.DataObj;
import com.fenvavia.xinshoushu.beans.SignatureObj;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SignatureAPI {
    private final Activity activity;
    private final String channel;
    private String tid = "";
    private final List<DataObj> dataObjs = new ArrayList<>();
    private final List<SignatureObj> signatureObjs = new ArrayList<>();
    private boolean committed;
    private OnSignatureResultListener listener;

    /** channel: optional tag written into the datagram (null for none). */
    public SignatureAPI(Activity activity, String channel) {
        this.activity = activity;
        this.channel = channel;
    }

    public void setTID(String tid) {
        this.tid = tid == null ? "" : tid;
    }

    /** Sets the value of a data item, registering it when it was not added before. */
    public void setData(int id, String value) {
        DataObj obj = findData(id);
        if (obj == null) {
            obj = new DataObj(id);
            dataObjs.add(obj);
        }
        obj.value = value;
    }

    public void addDataObj(DataObj obj) {
        dataObjs.add(obj);
    }

    public void addSignatureObj(SignatureObj obj) {
        signatureObjs.add(obj);
    }

    public void addSignatureObj(int type, String title) {
        signatureObjs.add(new SignatureObj(type, title, 0, 0));
    }

    public void setOnSignatureResultListener(OnSignatureResultListener listener) {
        this.listener = listener;
    }

    /** Drops the TID, the items, their data and signatures; a new signing registers them again. */
    public void reset() {
        tid = "";
        dataObjs.clear();
        signatureObjs.clear();
        committed = false;
        if (listener != null) listener.onDataDeleted(true);
    }

    /** Ends registration: the pads can be shown from now on. */
    public void commit() {
        committed = true;
    }

    public void showSingleInputDialog(int type) {
        showPad(findSignature(type), false);
    }

    /** The mass-input pad fills the screen. */
    public void showMassInputDialog(int type) {
        showPad(findSignature(type), true);
    }

    /** The pad opens on the UI thread, whichever thread asks for it. */
    private void showPad(final SignatureObj obj, final boolean mass) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                openPad(obj, mass);
            }
        });
    }

    /** True when a TID is set, every data item has a value and every signature item is signed. */
    public boolean isReadyToUpload() {
        if (tid.isEmpty() || signatureObjs.isEmpty()) return false;
        for (DataObj d : dataObjs) if (d.value == null) return false;
        for (SignatureObj s : signatureObjs) if (s.signature == null) return false;
        return true;
    }

    /** {"tid", "channel", "data": {id: value}, "signatures": [{type, title, image (base64 PNG)}]}, or null when not ready. */
    public String getUploadDataGram() {
        if (!isReadyToUpload()) return null;
        try {
            JSONObject gram = new JSONObject().put("tid", tid).putOpt("channel", channel);
            JSONObject data = new JSONObject();
            for (DataObj d : dataObjs) data.put(String.valueOf(d.id), d.value);
            JSONArray signs = new JSONArray();
            for (SignatureObj s : signatureObjs) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                s.signature.compress(Bitmap.CompressFormat.PNG, 100, png);
                signs.put(new JSONObject().put("type", s.type).put("title", s.title)
                        .put("image", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
            }
            return gram.put("data", data).put("signatures", signs).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private DataObj findData(int id) {
        for (DataObj d : dataObjs) if (d.id == id) return d;
        return null;
    }

    private SignatureObj findSignature(int type) {
        if (!committed) throw new IllegalStateException("commit() must come before a pad is shown");
        for (SignatureObj s : signatureObjs) if (s.type == type) return s;
        throw new IllegalArgumentException("no signature item of type " + type);
    }

    private void openPad(final SignatureObj obj, boolean mass) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(activity);
        String text = obj.title == null ? "" : obj.title;
        SpannableString span = new SpannableString(text);
        if (obj.titleSpanFromOffset >= 0 && obj.titleSpanFromOffset < obj.titleSpanToOffset && obj.titleSpanToOffset <= text.length()) {
            span.setSpan(new ForegroundColorSpan(Color.RED), obj.titleSpanFromOffset, obj.titleSpanToOffset, 0);
        }
        title.setText(span);
        title.setTextColor(Color.BLACK);
        box.addView(title);
        final Pad pad = new Pad(activity);
        pad.setTag("pad");
        box.addView(pad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(activity);
        box.addView(bar);
        addButton(bar, "clear", "清除", new View.OnClickListener() {
            public void onClick(View v) {
                pad.clear();
            }
        });
        addButton(bar, "cancel", "取消", new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        addButton(bar, "confirm", "确定", new View.OnClickListener() {
            public void onClick(View v) {
                if (pad.empty) {
                    Toast.makeText(activity, "请先签名", Toast.LENGTH_SHORT).show();
                    return;
                }
                obj.signature = pad.toBitmap();
                if (listener != null) {
                    listener.onBufferSaved(true);
                    listener.onSignatureResult(obj.type, obj.signature);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(box);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                if (listener != null) listener.onDialogCancel(obj.type);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                if (listener != null) listener.onDialogDismiss(obj.type);
            }
        });
        dialog.show();
        boolean sized = !mass && obj.single_dialog_width > 0 && obj.single_dialog_height > 0;
        dialog.getWindow().setLayout(sized ? obj.single_dialog_width : ViewGroup.LayoutParams.MATCH_PARENT,
                sized ? obj.single_dialog_height : ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void addButton(LinearLayout bar, String tag, String word, View.OnClickListener click) {
        Button b = new Button(activity);
        b.setTag(tag);
        b.setText(word);
        b.setOnClickListener(click);
        bar.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    /** The surface the user signs on: keeps the strokes as a path. */
    static class Pad extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boolean empty = true;

        Pad(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6f);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(e.getX(), e.getY());
            } else if (e.getAction() == MotionEvent.ACTION_MOVE || e.getAction() == MotionEvent.ACTION_UP) {
                path.lineTo(e.getX(), e.getY());
                empty = false;
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        /** The strokes in black on white, the size of the pad (400x200 before it is laid out). */
        Bitmap toBitmap() {
            Bitmap b = Bitmap.createBitmap(getWidth() > 0 ? getWidth() : 400, getHeight() > 0 ? getHeight() : 200, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            c.drawColor(Color.WHITE);
            c.drawPath(path, paint);
            return b;
        }
    }
}
