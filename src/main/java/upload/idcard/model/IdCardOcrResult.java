/*
 * Carries the fields read from an identity card by recognition, two flags and a payload of
 * whatever type the caller chooses. All fields are public. The no-argument constructor leaves them
 * null or false. The full constructor fills every field except valid and verified, and it takes
 * nation after validDate rather than in field order.
 */
package upload.idcard.model;

/**
 * idcard ocr 相关信息
 */
public class IdCardOcrResult<T> {
    public String cardType;
    public String name;
    public String gender;
    public String nation;
    public String birth;
    public String address;
    public String idNumber;
    public String issueOffice;
    public String validDate;
    public boolean valid;
    public boolean verified;
    public T payload;

    public IdCardOcrResult() {
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public IdCardOcrResult(String cardType, String name, String gender, String birth, String address, String idNumber, String issueOffice, String validDate, String nation, T payload) {
        this.cardType = cardType;
        this.name = name;
        this.gender = gender;
        this.nation = nation;
        this.birth = birth;
        this.address = address;
        this.idNumber = idNumber;
        this.issueOffice = issueOffice;
        this.validDate = validDate;
        this.payload = payload;
    }
}
