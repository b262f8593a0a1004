/*
 * Declares the HTTP calls for translation, recognition, document conversion, homework, handwriting
 * erasure and file upload, each a POST to a fixed path that returns a Call wrapping a Response of
 * a typed data class. Every method carries @RequestParamsNoEncrypt, and all but uploadFile send a
 * nullable header map and a JSON string body. The conversion, homework, erasure and upload methods
 * also carry @ResponseNotDecrypt, except imageToPdf. uploadFile alone is multipart: it sends the
 * parameter map, the File under the part name "file", a separate media type and an encrypt value
 * that defaults to 3.
 */
package com.smart.scan.lib.request

import com.smart.scan.lib.data.AnimalPlantRecognizeData
import com.smart.scan.lib.data.CurrencyRecognizeData
import com.smart.scan.lib.data.FileData
import com.smart.scan.lib.data.FileScanData
import com.smart.scan.lib.data.FoodRecognizeData
import com.smart.scan.lib.data.FruitsRecognizeData
import com.smart.scan.lib.data.LandmarkRecognizeData
import com.smart.scan.lib.data.LogoRecognizeData
import com.smart.scan.lib.data.SceneRecognizeData
import com.smart.scan.lib.data.StringResultData
import com.smart.scan.lib.data.TextRecognizeData
import com.smart.scan.lib.data.UploadFileData
import com.smart.scan.lib.data.WineRecognizeData
import com.smart.scan.lib.data.homework.en.CompositionContext
import com.smart.scan.lib.data.homework.math.ItemData
import com.smart.scan.library.http.Call
import com.smart.scan.library.http.Encrypt
import com.smart.scan.library.http.HEADER
import com.smart.scan.library.http.JsonBody
import com.smart.scan.library.http.MediaType
import com.smart.scan.library.http.Multipart
import com.smart.scan.library.http.POST
import com.smart.scan.library.http.POSTJSON
import com.smart.scan.library.http.Param
import com.smart.scan.library.http.ParamMap
import com.smart.scan.library.http.RequestParamsNoEncrypt
import com.smart.scan.library.http.ResponseNotDecrypt
import com.smart.scan.library.http.bean.Response
import java.io.File

/**
 * ScanApiProvider obtains the implementation from ProxyFactory.create, so a new endpoint needs
 * only a method here with its annotations and response type.
 */
interface ScanApi {

    // -------------------- 翻译 --------------------
    @POST("/app/feature/textTrans")
    @POSTJSON
    @RequestParamsNoEncrypt
    fun textTrans(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<StringResultData>>

    /**
     * Posts to imageTrans yet parses into TextRecognizeData, the type recogWord also uses, so
     * changing that class affects both calls.
     */
    @POST("/app/feature/imageTrans")
    @POSTJSON
    @RequestParamsNoEncrypt
    fun transWord(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<TextRecognizeData>>

    /**
     * Shares StringResultData with textTrans above; their declarations differ only in name and
     * path.
     */
    @POST("/app/feature/audioRecog")
    @POSTJSON
    @RequestParamsNoEncrypt
    fun audioRecog(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<StringResultData>>


    // -------------------- 识别 --------------------
    @POST("/app/feature/recogWord")
    @POSTJSON
    @RequestParamsNoEncrypt
    fun recogWord(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<TextRecognizeData>>

    /**
     * Each detect method below has the same header and body shape; only the path and the response
     * class differ.
     */
    @POST("/app/feature/detectFood")
    @POSTJSON
    @RequestParamsNoEncrypt
    fun detectFood(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<FoodRecognizeData>>

    @POST("/app/feature/detectCurrency")
    @POSTJSON
    @RequestParamsNoEncrypt
    fun detectCurrency(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<CurrencyRecognizeData>>

    @POST("/app/feature/detectLandmark")
    @POSTJSON
    @RequestParamsNoEncrypt
    fun detectLandmark(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<LandmarkRecognizeData>>

    @POST("/app/feature/detectFruit")
    @POSTJSON
    @RequestParamsNoEncrypt
    fun detectFruit(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<FruitsRecognizeData>>

    /**
     * detectAnimal and detectPlant both return AnimalPlantRecognizeData, so fields added for one
     * appear in the other's response type too.
     */
    @POST("/app/feature/detectAnimal")
    @POSTJSON
    @RequestParamsNoEncrypt
    fun detectAnimal(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<AnimalPlantRecognizeData>>

    @POST("/app/feature/detectPlant")
    @POSTJSON
    @RequestParamsNoEncrypt
    fun detectPlant(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<AnimalPlantRecognizeData>>

    @POST("/app/feature/detectLogo")
    @POSTJSON
    @RequestParamsNoEncrypt
    fun detectLogo(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<LogoRecognizeData>>

    @POST("/app/feature/detectWine")
    @POSTJSON
    @RequestParamsNoEncrypt
    fun detectWine(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<WineRecognizeData>>

    @POST("/app/feature/detectScene")
    @POSTJSON
    @RequestParamsNoEncrypt
    fun detectScene(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<SceneRecognizeData>>

    /**
     * fileScan returns FileScanData, not the FileData shared by the conversion methods below.
     */
    @POST("/app/feature/fileScan")
    @POSTJSON
    @RequestParamsNoEncrypt
    fun fileScan(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<FileScanData>>


    // -------------------- 转换 --------------------
    @POST("/app/feature/imagePdf")
    @POSTJSON
    @RequestParamsNoEncrypt
    fun imageToPdf(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<FileData>>

    @POST("/app/feature/pdfImg")
    @POSTJSON
    @RequestParamsNoEncrypt
    @ResponseNotDecrypt
    fun pdfToImage(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<FileData>>

    /**
     * Path names join the source and target format, here pdf and Ppt, and the method name spells
     * out the same pair.
     */
    @POST("/app/feature/pdfPpt")
    @POSTJSON
    @RequestParamsNoEncrypt
    @ResponseNotDecrypt
    fun pdfToPpt(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<FileData>>

    @POST("/app/feature/wordPdf")
    @POSTJSON
    @RequestParamsNoEncrypt
    @ResponseNotDecrypt
    fun wordToPdf(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<FileData>>

    @POST("/app/feature/pdfWord")
    @POSTJSON
    @RequestParamsNoEncrypt
    @ResponseNotDecrypt
    fun pdfToWord(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<FileData>>

    /**
     * pdfToExcel and excelToPdf are a matched pair on the paths pdfExcel and excelPdf, and both
     * return FileData.
     */
    @POST("/app/feature/pdfExcel")
    @POSTJSON
    @RequestParamsNoEncrypt
    @ResponseNotDecrypt
    fun pdfToExcel(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<FileData>>

    @POST("/app/feature/excelPdf")
    @POSTJSON
    @RequestParamsNoEncrypt
    @ResponseNotDecrypt
    fun excelToPdf(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<FileData>>

    /**
     * wordToImage closes the conversion group; like pdfToImage, its path shortens image to Img.
     */
    @POST("/app/feature/wordImg")
    @POSTJSON
    @RequestParamsNoEncrypt
    @ResponseNotDecrypt
    fun wordToImage(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<FileData>>


    // -------------------- 作业 --------------------
    @POST("/app/feature/math")
    @POSTJSON
    @RequestParamsNoEncrypt
    @ResponseNotDecrypt
    fun homeworkMath(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<ItemData>>

    /**
     * homeworkEn returns CompositionContext from the homework.en package, while homeworkMath just
     * above returns ItemData from homework.math.
     */
    @POST("/app/feature/english")
    @POSTJSON
    @RequestParamsNoEncrypt
    @ResponseNotDecrypt
    fun homeworkEn(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<CompositionContext>>

    // -------------------- 修图 --------------------
    @POST("/app/feature/handwrite")
    @POSTJSON
    @RequestParamsNoEncrypt
    @ResponseNotDecrypt
    fun handWritingErasure(
        @HEADER header: MutableMap<String, String>?,
        @JsonBody paramsJson: String?
    ): Call<Response<FileData>>


    // -------------------- 文件上传 --------------------
    @RequestParamsNoEncrypt
    @ResponseNotDecrypt
    @Multipart
    @POST(value = "/app/upload/index")
    fun uploadFile(
        @HEADER header: MutableMap<String, String>?,
        @ParamMap paramsMap: MutableMap<String, String>?,
        @Param("file") file: File,
        @MediaType mediaType: String,
        @Encrypt encrypt: Int = 3
    ): Call<Response<UploadFileData>>
}
