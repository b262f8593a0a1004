package wrongnote

import com.smart.scan.dao.ScanDatabase
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.dao.WrongNoteBean

/**
 * Wrong-question notes: one note per scan result, filed under a subject with a mastery level.
 */
class WrongNoteManager {
    companion object SubjectRepository {
        /**
         * The list order is the order the subjects are offered in.
         */
        private val subjects = listOf("语文", "数学", "英语", "物理", "化学", "生物", "历史", "地理", "政治", "其他")

        fun getSubjectList(): List<String> {
            // Returns the same fixed list on every call.
            return subjects
        }

        /**
         * Newest first; each note's scan result is resolved here, so peekScanResult works on them.
         */
        fun getAll(): List<WrongNoteBean> {
            val notes = ScanDatabase.getInstance().allWrongNotes
            for (note in notes) {
                // The value is discarded; the read alone loads the scan result.
                note.scanResult
            }
            return notes
        }

        /**
         * A result that already has a note gets that note updated rather than a second one.
         */
        fun addWrongNote(result: ScanResultBean, subject: String, score: Int): WrongNoteBean {
            // Looked up by result id, so a repeat call edits the existing note.
            val note = ScanDatabase.getInstance().getWrongNote(result.id) ?: WrongNoteBean()
            note.resultId = result.id
            // The subject is kept in the question field.
            note.question = subject
            note.score = score
            // sid takes the current time on every add, re-adds included. updateWrongNote leaves it
            // unchanged.
            note.sid = System.currentTimeMillis()
            ScanDatabase.getInstance().insertOrReplaceWrongNote(note)
            return note
        }

        fun updateWrongNote(note: WrongNoteBean, subject: String, score: Int): WrongNoteBean {
            note.question = subject
            note.score = score
            update(note)
            return note
        }

        fun update(note: WrongNoteBean) {
            ScanDatabase.getInstance().updateWrongNote(note)
        }

        fun delete(note: WrongNoteBean) {
            ScanDatabase.getInstance().deleteWrongNote(note)
        }
    }
}
