/*
 * Holds one captured card image: its side label, local file path and recognition result, plus
 * public URL and description fields. After construction only the result can be replaced, through
 * setOcrResult.
 */
package upload.idcard.model;

//图片的对象
public class IdCardImage {
    private String side;
    private String filePath;
    private IdCardOcrResult ocrResult;
    public String imageUrl;
    public String imageDesc;

    public IdCardImage(String side, String filePath, IdCardOcrResult ocrResult) {
        this.side = side;
        this.ocrResult = ocrResult;
        this.filePath = filePath;
    }

    public void setOcrResult(IdCardOcrResult ocrResult) {
        this.ocrResult = ocrResult;
    }

    public String getSide() {
        return side;
    }

    public String getFilePath() {
        return filePath;
    }

    public IdCardOcrResult getOcrResult() {
        return ocrResult;
    }
}
