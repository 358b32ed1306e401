package com.zendatec.ui.cutout.machinelearning;

import android.content.Context;
import android.util.Log;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.InputStream;

public final class HandleFile {
  public static final Companion Companion = new Companion(null);
  public static final String TAG = "HandleFile";
  private Context con;

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  public HandleFile(Context con) {
    Intrinsics.checkNotNullParameter(con, "con");
    this.con = con;
  }

  public final Context getCon() {
    return this.con;
  }

  public final void setCon(Context context) {
    Intrinsics.checkNotNullParameter(context, "<set-?>");
    this.con = context;
  }

  /**
   * Copies the asset named fileName into the cache directory under the same name. An existing file is
   * left as it is, so repeat calls do not copy again. The result holds a success flag and the
   * exception text, which is empty on success.
   */
  public final Pair<Boolean, String> CopytoCacheDirector(String fileName) {
    String error = "";
    Intrinsics.checkNotNullParameter(fileName, "FileName");
    boolean copied = true;
    InputStream inputStream = null;
    try {
      try {
        inputStream = this.con.getAssets().open(fileName);
        File file = new File(this.con.getCacheDir(), fileName);
        if (!file.exists()) {
          new Copyfile().copy(inputStream, file);
        }
      } catch (Exception e) {
        Log.i(TAG, "CopytoCacheDirector_49: Exception " + e.toString());
        error = e.toString();
        copied = false;
      } finally {
        if (inputStream != null) {
          inputStream.close();
        }
      }
    } catch (Throwable th) {
      throw sneakyThrow(th);
    }
    return new Pair<>(Boolean.valueOf(copied), error);
  }

  // Rethrows a checked exception without declaring it on the method.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
