package unnamed;

/**
 * Each helper rotates a copy of pVector by an angle built from swapped or negated axis components.
 * A zero-length axis yields 0, or pVector itself rather than a copy.
 */
public class VectorMath {
    public static float projectLength(Vec2 pVector, Vec2 pAxis) {
        float length = 0;
        if(pAxis.len2() != 0) {
            Vec2 resultVec = new Vec2(pVector);
            float angle = MathUtil.angle(-pAxis.y, pAxis.x);
            resultVec.rotateRad(angle);
            // Only the x component after rotation is kept as the length.
            length = resultVec.x;
        }
        return length;
    }

    public static Vec2 projectVector(Vec2 pVector, Vec2 pAxis) {
        // With a zero axis the caller's own vector is returned, so changing the result changes the
        // input.
        Vec2 result = pVector;
        if(pAxis.len2() != 0) {
            Vec2 resultVec = new Vec2(pVector);
            float angle = MathUtil.angle(pAxis.y, pAxis.x);
            resultVec.rotateRad(angle);
            result = resultVec;
        }
        return result;
    }

    public static float projectLengthFlipped(Vec2 pVector, Vec2 pAxis) {
        float length = 0;
        if(pAxis.len2() != 0) {
            Vec2 resultVec = new Vec2(pVector);
            float angle = MathUtil.angle(-pAxis.x, -pAxis.y);
            resultVec.rotateRad(angle);
            length = resultVec.x;
        }
        return length;
    }

    public static Vec2 rotateBack(Vec2 pVector, Vec2 pAxis){
        Vec2 result = pVector;
        if(pAxis.len2() != 0) {
            Vec2 resultVec = new Vec2(pVector);
            float angle = MathUtil.angle(pAxis.x, -pAxis.y);
            resultVec.rotateRad(MathUtil.angle(pAxis.x, -pAxis.y));
            result = resultVec;
        }
        return result;
    }
}
