/*
 * Static helpers that copy a vector and rotate the copy by an angle from MathUtil.angle. Each
 * helper builds that angle from the axis components in a different order and sign. None of them
 * modifies the input vector.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class VectorMath {
    public static float projectLength(Vector2 pVector, Vector2 pAxis) {
        float length = 0;
        // A zero-length axis yields 0 without any rotation.
        if(pAxis.len2() != 0) {
            Vector2 resultVec = new Vector2(pVector);
            float angle = MathUtil.angle(-pAxis.y, pAxis.x);
            resultVec.rotateRad(angle);
            length = resultVec.x;
        }
        return length;
    }

    public static Vector2 projectVector(Vector2 pVector, Vector2 pAxis) {
        // With a zero-length axis the same pVector object is returned, not a copy, and otherwise a
        // new vector is returned.
        Vector2 result = pVector;
        if(pAxis.len2() != 0) {
            Vector2 resultVec = new Vector2(pVector);
            float angle = MathUtil.angle(pAxis.y, pAxis.x);
            resultVec.rotateRad(angle);
            result = resultVec;
        }
        return result;
    }

    public static float projectLengthFlipped(Vector2 pVector, Vector2 pAxis) {
        float length = 0;
        if(pAxis.len2() != 0) {
            Vector2 resultVec = new Vector2(pVector);
            float angle = MathUtil.angle(-pAxis.x, -pAxis.y);
            resultVec.rotateRad(angle);
            length = resultVec.x;
        }
        return length;
    }

    public static Vector2 rotateBack(Vector2 pVector, Vector2 pAxis){
        // Follows the same zero-axis rule as projectVector, so pVector itself is returned.
        Vector2 result = pVector;
        if(pAxis.len2() != 0) {
            Vector2 resultVec = new Vector2(pVector);
            float angle = MathUtil.angle(pAxis.x, -pAxis.y);
            resultVec.rotateRad(angle);
            result = resultVec;
        }
        return result;
    }
}
