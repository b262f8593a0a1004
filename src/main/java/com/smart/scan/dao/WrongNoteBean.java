/*
 * Holds one note about a question from a scan result, and acts both as a greenDAO entity and as a
 * Parcelable passed between components. Scalar fields are filled by the constructors or setters.
 * The linked ScanResultBean is either set directly or loaded lazily through the attached
 * ScanDataSession, keyed by resultId. writeToParcel writes each field in a fixed order that the
 * Parcel constructor reads back. The session references are transient and not parcelled, so an
 * unparcelled copy stays detached until a session is set.
 */
package com.smart.scan.dao;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.DaoException;

/**
 * A wrong-question note on a scan result: the subject (question), the mastery level (score,
 * 1 to 3), the user's answer and remark, and the time it was made (sid). The scan result is a
 * to-one relation over resultId.
 */
public class WrongNoteBean implements Parcelable {

    private Long id;
    private Long resultId;
    private String question;
    private int score;
    private String answer;
    private String note;
    private long sid;

    private ScanResultBean scanResult;
    /**
     * Holds the resultId value that scanResult was last loaded or set for. When it differs from
     * resultId, the next getScanResult call reloads.
     */
    private transient Long scanResult__resolvedKey;

    /** Used to resolve relations */
    private transient ScanDataSession daoSession;

    /** Used for active entity operations. */
    private transient WrongNoteBeanDao myDao;

    /**
     * Leaves scanResult and its resolved key unset, so the first getScanResult call goes to the
     * session.
     */
    public WrongNoteBean(Long id, Long resultId, String question, int score, String answer,
            String note, long sid) {
        this.id = id;
        this.resultId = resultId;
        this.question = question;
        this.score = score;
        this.answer = answer;
        this.note = note;
        this.sid = sid;
    }

    public WrongNoteBean() {
    }

    protected WrongNoteBean(Parcel in) {
        // A leading byte of 0 means the Long was null. Any other byte means a long follows,
        // matching writeToParcel.
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        if (in.readByte() == 0) {
            this.resultId = null;
        } else {
            this.resultId = in.readLong();
        }
        this.question = in.readString();
        this.score = in.readInt();
        this.answer = in.readString();
        this.note = in.readString();
        this.sid = in.readLong();
        // The ScanResultBean class loader is needed to rebuild the nested parcelable. The resolved
        // key is not restored, so getScanResult on this copy goes to the session and throws if
        // none is attached, while peekScanResult returns the parcelled value.
        this.scanResult = in.readParcelable(ScanResultBean.class.getClassLoader());
    }

    public static final Creator<WrongNoteBean> CREATOR = new Creator<WrongNoteBean>() {
        @Override
        public WrongNoteBean createFromParcel(Parcel in) {
            return new WrongNoteBean(in);
        }

        @Override
        public WrongNoteBean[] newArray(int size) {
            return new WrongNoteBean[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getResultId() {
        return resultId;
    }

    public void setResultId(Long resultId) {
        this.resultId = resultId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    /** To-one relationship, resolved on first access. */
    public ScanResultBean getScanResult() {
        Long __key = this.resultId;
        // Example: after setResultId changes 5 to 7, the resolved key is still 5, so the result is
        // reloaded for 7. When both are 7, the cached object is returned without a look-up.
        if (scanResult__resolvedKey == null || !scanResult__resolvedKey.equals(__key)) {
            final ScanDataSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ScanResultBeanDao targetDao = daoSession.getScanResultBeanDao();
            // The load runs outside the lock. Only the pair of assignments is synchronized, so
            // scanResult and its key change together.
            ScanResultBean scanResultNew = targetDao.load(__key);
            synchronized (this) {
                scanResult = scanResultNew;
                scanResult__resolvedKey = __key;
            }
        }
        return scanResult;
    }

    /** To-one relationship, returned without a database look-up. */
    public ScanResultBean peekScanResult() {
        return scanResult;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setScanResult(ScanResultBean scanResult) {
        synchronized (this) {
            this.scanResult = scanResult;
            // Keeps resultId and the resolved key in step with the new object, so the next
            // getScanResult makes no look-up. Passing null clears both, so the next getScanResult
            // queries the session again.
            resultId = scanResult == null ? null : scanResult.getId();
            scanResult__resolvedKey = resultId;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(ScanDataSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well, leaving the entity detached.
        myDao = daoSession != null ? daoSession.getWrongNoteBeanDao() : null;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable Long gets a presence byte before its value. The write order here must
        // match the read order in the Parcel constructor exactly.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        if (resultId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.resultId);
        }
        dest.writeString(this.question);
        dest.writeInt(this.score);
        dest.writeString(this.answer);
        dest.writeString(this.note);
        dest.writeLong(this.sid);
        dest.writeParcelable(this.scanResult, flags);
    }
}
