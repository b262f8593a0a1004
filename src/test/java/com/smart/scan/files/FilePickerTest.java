package com.smart.scan.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.smart.scan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {
    @Test
    public void findsTheSourceFilesOfAConversionAndSearchesThemByName() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File docs = new File(root, "Download/v1.2");
        docs.mkdirs();
        Files.write(new File(docs, "Report.PDF").toPath(), new byte[]{1});
        Files.write(new File(docs, "notes.docx").toPath(), new byte[]{2});
        new File(root, ".hidden").mkdirs();
        Files.write(new File(root, ".hidden/secret.pdf").toPath(), new byte[]{3});

        FileFormatData format = FilePicker.getFormatData("DOC_PDF_WORD");
        List<FilePickData> found = FilePicker.findFiles(format.getSrcExts());

        assertEquals(1, found.size());
        assertEquals("Report.PDF", found.get(0).getFileName());
        assertTrue(FilePicker.matchesFormat(found.get(0), format));
        assertFalse(FilePicker.matchesFormat(found.get(0), FilePicker.getFormatData("DOC_WORD_PDF")));
        assertEquals(0, FilePicker.filterByName(found, "notes").size());
        assertEquals(1, FilePicker.filterByName(found, "rep").size());
        // Images come back as a zip of pages; the icon is read from the last dot of the path.
        assertEquals(".zip", FilePicker.getFormatData("DOC_PDF_IMG").getTarExt());
        assertEquals(R.drawable.file_im_pdf, FileTypes.getIconResByPath(found.get(0).getFilePath()));
    }
}
